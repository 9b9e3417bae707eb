/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package owon.sdk.entity;

public class timezoneBean {
}
