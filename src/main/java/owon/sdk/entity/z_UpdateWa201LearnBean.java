/*
 * Adds no fields; a 50003 push carries only what BaseBean declares.
 */
package owon.sdk.entity;

public class z_UpdateWa201LearnBean extends BaseBean {
}
