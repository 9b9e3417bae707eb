package owon.sdk.entity;

public class z_WA201QueryScheduleCountBean extends BaseBean {
}
