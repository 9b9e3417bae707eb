package owon.sdk.entity;

public class BlockReturnBean extends BaseBean {
}
