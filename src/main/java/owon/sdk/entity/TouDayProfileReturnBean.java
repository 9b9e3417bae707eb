package owon.sdk.entity;

public class TouDayProfileReturnBean extends BaseBean {
}
