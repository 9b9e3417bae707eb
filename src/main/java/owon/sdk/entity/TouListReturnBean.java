package owon.sdk.entity;

public class TouListReturnBean extends BaseBean {
}
