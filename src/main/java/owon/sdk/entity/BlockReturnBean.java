package owon.sdk.entity;

/** Reply to the block tariff (1062): one row a block, {start kWh, end kWh, rate}, as 1063 saves it. */
public class BlockReturnBean extends BaseBean {

	private double[][] blocks;

	public double[][] getBlocks() {
		return blocks;
	}
}
