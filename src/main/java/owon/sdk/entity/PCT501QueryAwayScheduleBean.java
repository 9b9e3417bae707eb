package owon.sdk.entity;

public class PCT501QueryAwayScheduleBean extends BaseBean {
}
