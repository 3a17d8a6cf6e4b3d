/*
 * Builds the hex frame that writes a gas card's meter data. It packs the old and new tiered gas
 * prices, the tier gas volumes, the card and company ids, today's date, the remaining gas and
 * money, and the meter number into a 256-byte buffer. Multi-byte numbers go through CodeFormat hex
 * strings and are stored with the byte order reversed. Several XOR check bytes cover buffer
 * ranges, and three of them are AES-encrypted and copied back, so each check must run after the
 * bytes it covers are written. Slot 0 of the returned array is "0" on success or "1" after any
 * exception.
 */
package cardInterface;

import java.util.Calendar;

public class CardInfo {

	/**
	 * Every id or date string must decode to at least as many bytes as are read from it. A shorter
	 * one throws, and the catch block turns that into status "1".
	 */
	public static String[] writeOrders( //写表命令

			double gases,//表内剩余气量
			double gasfee,
			double price1,//第一阶梯气价
			double price2,//第二阶梯气价
			double price3,//第三阶梯气价
			int laddgas1,//第一阶梯气量
			int laddgas2,//第二阶梯气量
			String pricedate,//原气价生效日期
			int pricetype,//原气价类型
			int pricever,//原气价版本号
			int pricecycle,//原三阶气价最少调整周期
			int clearflag,//新气价清零标识
			String cycledate,//调价日期
			double newprice1,//新第一阶梯气价
			double newprice2,//新第二阶梯气价
			double newprice3,//新第三阶梯气价
			int newladdgas1,//新第一阶梯气量
			int newladdgas2,//新第二阶梯气量
			String newpricedate,//新气价生效日期
			int newpricetype,//新气价类型
			int newpricever,//新气价版本号
			int newpricecycle,//新三阶气价最少调整周期
			int newclearflag,//新清零标识
			String newcycledate,//新生效时间


			//表号
			String meterno

			,String companyno,//卡服务厂商号

			//身份认证卡的UID或参数卡的相关参数
			String cardno

	) {

		// Slot 0 holds the status, slot 1 the frame, and slots 2 and 3 two fixed strings.
		String[] result = new String[4];

		try {

			byte[] hbuf = new byte[256];//存放命令区数据

			byte[] keydata = new byte[16];//存放16位的密钥数据

			// Only the first eight entries are set here; the rest keep Java's default of zero. The
			// whole array is the AES key used further down.
			byte[] METERKEY = new byte[16];//固定16位密钥

			//表计密钥
			METERKEY[0] = 0x00;
			METERKEY[1] = 0x00;
			METERKEY[2] = 0x00;
			METERKEY[3] = 0x00;
			METERKEY[4] = 0x00;
			METERKEY[5] = 0x00;
			METERKEY[6] = 0x00;
			METERKEY[7] = 0x00;

			int i;

			// Indexes 0 to 31 never reach the output, because the frame text starts at byte 32.
			for (i = 0; i <= 31; i++)
				hbuf[i] = (byte) 0xFF;

			hbuf[32] = 0x10;

			byte[] tempCycledate = CodeFormat.hexStr2ByteArr(cycledate);//调价日期
			hbuf[33] = tempCycledate[0];

			hbuf[34] = tempCycledate[1];

			hbuf[35] = tempCycledate[2];

			hbuf[36] = tempCycledate[3];

			hbuf[37] = 0x00;

			hbuf[38] = 0x00;

			hbuf[39] = 0x00;

			hbuf[40] = 0x00;

			// Bytes 41 to 44 are filled later from the high bytes of the old tier gas values. Byte
			// 45 gets its check value after encryption.
			hbuf[46] = (byte) clearflag;//清零标志

			//第一阶
			String tempNewPrice1 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (newprice1 * 100 + 0.5)), 2);
			// Prices are scaled by 100 and rounded half up before the hex conversion. For example,
			// 2.35 gives 234.99… + 0.5, which becomes 235. Byte [1] is stored before byte [0].
			byte[] tempNP1 = CodeFormat.hexStr2ByteArr(tempNewPrice1);
			hbuf[47] = tempNP1[1];

			hbuf[48] = tempNP1[0];

			// Tier gas is padded to four bytes, and [3] down to [0] go to indexes 49 to 52.
			String tempNewLaddGas1 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr(newladdgas1), 4);
			byte[] tempNL1 = CodeFormat.hexStr2ByteArr(tempNewLaddGas1);
			hbuf[49] = tempNL1[3];

			hbuf[50] = tempNL1[2];

			hbuf[51] = tempNL1[1];

			hbuf[52] = tempNL1[0];

			//第二阶
			String tempNewPrice2 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (newprice2 * 100 + 0.5)), 2);
			byte[] tempNP2 = CodeFormat.hexStr2ByteArr(tempNewPrice2);

			hbuf[53] = tempNP2[1];

			hbuf[54] = tempNP2[0];

			String tempNewLaddGas2 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr(newladdgas2), 4);
			byte[] tempNL2 = CodeFormat.hexStr2ByteArr(tempNewLaddGas2);
			hbuf[55] = tempNL2[3];

			hbuf[56] = tempNL2[2];

			hbuf[57] = tempNL2[1];

			hbuf[58] = tempNL2[0];

			//第三阶
			String tempNewPrice3 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (newprice3 * 100 + 0.5)), 2);
			byte[] tempNP3 = CodeFormat.hexStr2ByteArr(tempNewPrice3);
			hbuf[59] = tempNP3[1];

			hbuf[60] = tempNP3[0];

			//新气价生效日期
			byte[] tempNewPricedate = CodeFormat.str2ByteArr(newpricedate);
			// This uses str2ByteArr rather than the hex parser, and only the first three bytes are
			// kept.
			hbuf[61] = tempNewPricedate[0];

			hbuf[62] = tempNewPricedate[1];

			hbuf[63] = tempNewPricedate[2];

			hbuf[64] = (byte) newpricever;

			hbuf[65] = (byte) newpricecycle;

			//生效时间
			byte[] tempNewCycledate = CodeFormat.hexStr2ByteArr(newcycledate);
			hbuf[66] = tempNewCycledate[0];

			hbuf[67] = tempNewCycledate[1];

			hbuf[68] = tempNewCycledate[2];

			hbuf[69] = tempNewCycledate[3];

			hbuf[70] = (byte) newclearflag;

			hbuf[71] = (byte) pricecycle;

			hbuf[72] = 0x01;


			int checkcode = 0;
			// Bytes 73 to 78 are never assigned, so they add zero to this XOR. The byte cast keeps
			// the low 8 bits, so the % 256 does not change the stored value even when the
			// sign-extended XOR is negative.
			for (i = 46; i <= 78; i++)
				checkcode ^= hbuf[i];

			hbuf[79] = (byte) (checkcode % 256);

			// Indexes 80 to 90 stay zero.
			for (i = 91; i <= 95; i++)
				hbuf[i] = (byte) 0xFF;

			hbuf[96] = (byte) 0x91;

			hbuf[97] = (byte) pricetype;


			//CardNo
			byte[] tempCardno = CodeFormat.hexStr2ByteArr(cardno);
			hbuf[98] = tempCardno[0];

			hbuf[99] = tempCardno[1];

			hbuf[100] = tempCardno[2];

			hbuf[101] = tempCardno[3];

			hbuf[102] = tempCardno[4];

			//卡服务厂商号
			byte[] tempCompanyno = CodeFormat.hexStr2ByteArr(companyno);
			hbuf[103] = tempCompanyno[0];

			hbuf[104] = tempCompanyno[1];

			hbuf[105] = tempCompanyno[2];

			hbuf[106] = 0x00;

			hbuf[107] = 0x00;

			Calendar c = Calendar.getInstance();

			int year = c.get(Calendar.YEAR) % 100;

			int month = c.get(Calendar.MONTH) + 1;

			int day = c.get(Calendar.DAY_OF_MONTH);

			// The two-digit year is stored with bit 7 set, followed by the 1-based month and the
			// day.
			hbuf[108] = (byte) (year | 0x80);

			hbuf[109] = (byte) month;

			hbuf[110] = (byte) day;

			//原第一阶
			String tempPrice1 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (price1 * 100 + 0.5)), 2);
			byte[] tempP1 = CodeFormat.hexStr2ByteArr(tempPrice1);
			hbuf[119] = tempP1[1];

			hbuf[120] = tempP1[0];

			String tempLaddGas1 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr(laddgas1), 4);
			byte[] tempL1 = CodeFormat.hexStr2ByteArr(tempLaddGas1);
			hbuf[121] = tempL1[3];

			hbuf[122] = tempL1[2];

			// The two high bytes of the old first-tier gas go to 41 and 42, away from the low
			// bytes at 121 and 122. The same split is used for the second tier at 43 and 44.
			hbuf[41] = tempL1[1];

			hbuf[42] = tempL1[0];

			//原第二阶
			String tempPrice2 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (price2 * 100 + 0.5)), 2);
			byte[] tempP2 = CodeFormat.hexStr2ByteArr(tempPrice2);
			hbuf[123] = tempP2[1];

			hbuf[124] = tempP2[0];

			String tempLaddGas2 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr(laddgas2), 4);
			byte[] tempL2 = CodeFormat.hexStr2ByteArr(tempLaddGas2);
			hbuf[125] = tempL2[3];

			hbuf[126] = tempL2[2];

			hbuf[43] = tempL2[1];

			hbuf[44] = tempL2[0];

			//原第三阶
			String tempPrice3 = CodeFormat.addZeroString(CodeFormat.Integer2HexStr((int) (price3 * 100 + 0.5)), 2);
			byte[] tempP3 = CodeFormat.hexStr2ByteArr(tempPrice3);
			hbuf[127] = tempP3[1];

			hbuf[128] = tempP3[0];

			//原气价生效日期
			byte[] tempPricedate = CodeFormat.str2ByteArr(pricedate);
			hbuf[129] = tempPricedate[0];

			hbuf[130] = tempPricedate[1];

			hbuf[131] = tempPricedate[2];

			hbuf[132] = (byte) pricever;

			hbuf[133] = (byte) pricecycle;

			for (i = 134; i <= 138; i++)
				hbuf[i] = 0x00;

			hbuf[139] = (byte) 0xA4;

			//hbuf[111] .. hbuf[114] CardGas
			String tempCardgas = CodeFormat.addZeroString(
					CodeFormat.Integer2HexStr((int) (gases * 100 + 0.5)), 4);
			byte[] tempGas = CodeFormat.hexStr2ByteArr(tempCardgas);

			hbuf[111] = tempGas[3];
			hbuf[112] = tempGas[2];
			hbuf[113] = tempGas[1];
			hbuf[114] = tempGas[0];


			String tempCardmoney = CodeFormat.addZeroString(
					CodeFormat.Integer2HexStr((int) (gasfee * 1000 + 0.5)), 4);
			byte[] tempMoney = CodeFormat.hexStr2ByteArr(tempCardmoney);
			hbuf[115] = tempMoney[3];
			hbuf[116] = tempMoney[2];
			hbuf[117] = tempMoney[1];
			hbuf[118] = tempMoney[0];

			//BillingCode
			checkcode = 0;
			// Each code XORs every byte with its 1-based position in the range: 106–118, 119–133
			// and 134–139. They must come after those ranges are complete.
			for (i = 106; i <= 118; i++)
				checkcode = checkcode ^ hbuf[i] ^ (i - 106 + 1);
			keydata[0] = (byte) (checkcode % 256);

			//PriceCode 压缩气价
			checkcode = 0;
			for (i = 119; i <= 133; i++)
				checkcode = checkcode ^ hbuf[i] ^ (i - 119 + 1);
			keydata[1] = (byte) (checkcode % 256);

			//PurchaseCode
			checkcode = 0;
			for (i = 134; i <= 139; i++)
				checkcode = checkcode ^ hbuf[i] ^ (i - 134 + 1);
			keydata[2] = (byte) (checkcode % 256);

			// With indexes 3 to 14 all zero, keydata[15] is the XOR of 1 through 12, which works
			// out to 12 (0x0C).
			keydata[3] = 0x00;
			keydata[4] = 0x00;
			keydata[5] = 0x00;
			keydata[6] = 0x00;
			keydata[7] = 0x00;
			keydata[8] = 0x00;
			keydata[9] = 0x00;
			keydata[10] = 0x00;
			keydata[11] = 0x00;
			keydata[12] = 0x00;
			keydata[13] = 0x00;
			keydata[14] = 0x00;

			checkcode = 0;
			for (i = 3; i <= 14; i++)
				checkcode = checkcode ^ keydata[i] ^ (i - 3 + 1);
			keydata[15] = (byte) (checkcode % 256);

			// destdata[0..2] go to 140–142, and 143 repeats 140. destdata[3..15] go to 208–220, so
			// Encrypt must return at least 16 bytes.
			byte[] destdata = AES.Encrypt(keydata, METERKEY);

			for (i = 140; i <= 142; i++)
				hbuf[i] = destdata[i - 140];
			hbuf[143] = hbuf[140];

			for (i = 208; i <= 220; i++)
				hbuf[i] = destdata[i - 205];

			checkcode = 0;
			for (i = 32; i <= 44; i++)
				checkcode ^= hbuf[i];
			// This reads hbuf[143], so it must follow the encryption step.
			hbuf[45] = (byte) ((checkcode ^ hbuf[143] ^ 0x55) % 256);

			checkcode = 0;
			for (i = 96; i <= 105; i++)
				checkcode ^= hbuf[i];
			// The check for bytes 96 to 105 goes at 221. Bytes 222 and 207 down to 144 stay zero.
			hbuf[221] = (byte) (checkcode % 256);

			for (i = 223; i <= 242; i++)
				hbuf[i] = (byte) 0xFF;

			byte[] tempMeterno = CodeFormat.hexStr2ByteArr(meterno);
			// Only the first five decoded meter-number bytes are used.
			hbuf[243] = tempMeterno[0];
			hbuf[244] = tempMeterno[1];
			hbuf[245] = tempMeterno[2];
			hbuf[246] = tempMeterno[3];
			hbuf[247] = tempMeterno[4];

			for (i = 248; i <= 255; i++)
				hbuf[i] = (byte) 0xFF;

			// The frame is a fixed hex header followed by bytes 32 to 255 of hbuf, which is 224
			// bytes or 448 hex characters.
			result[0] = "0";
			//帧头+长度1+HEX+长度2+DATA+检验码
			result[1] = "A2" + "1310" + "91" + "FFFF" + "81" + "15" + "FFFFFFFFFFFFFFFFFFFF" +
					"01" + "FFFF" + "D276" + "00000400" + "FFFFFFFFFF" +
					CodeFormat.byteArr2HexStr(hbuf).substring(2 * 32, 2 * 256);
			// The whole frame is upper-cased, whatever case byteArr2HexStr produces.
			result[1] = result[1].toUpperCase();

			result[2] = "fc1aff";
			result[3] = "fc1aff";
			return result;
		} catch (Exception e) {
			// Any failure, including a short input string, clears the frame and fixed strings to
			// empty.
			result[0] = "1";
			result[1] = "";
			result[2] = "";
			result[3] = "";
		}
		return result;
	}
}
