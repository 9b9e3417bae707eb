package owon.sdk.entity;

public class ScheduleReturnBean extends BaseBean {
}
