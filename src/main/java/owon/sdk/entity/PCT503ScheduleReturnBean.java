package owon.sdk.entity;

public class PCT503ScheduleReturnBean extends BaseBean {
}
