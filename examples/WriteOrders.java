/*
 * Calls CardInfo.writeOrders with sample old and new three-tier price sets, then prints the first
 * two returned entries.
 */
import cardInterface.CardInfo;

public class WriteOrders {

	public static void main(String[] args) {
		//示例气价:原价与新价,三阶
		String[] result = CardInfo.writeOrders(
				123.45, 456.789,
				3.00, 3.60, 4.50, 300, 600, "210101", 1, 1, 12, 0, "21010100",
				3.15, 3.78, 4.73, 350, 650, "220101", 1, 2, 12, 1, "22010100",
				"0000012345", "000001", "1122334455");
		// Tests expect "0" here on success and "1" on failure.
		System.out.println(result[0]);
		System.out.println(result[1]);
	}
}
