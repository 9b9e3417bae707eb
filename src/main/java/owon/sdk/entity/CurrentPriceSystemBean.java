/*
 * Adds no fields; only BaseBean's result, description and sequence.
 */
package owon.sdk.entity;

public class CurrentPriceSystemBean extends BaseBean {
}
