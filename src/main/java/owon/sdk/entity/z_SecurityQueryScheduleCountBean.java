/*
 * Adds no fields or methods of its own to BaseBean.
 */
package owon.sdk.entity;

public class z_SecurityQueryScheduleCountBean extends BaseBean {
}
