/*
 * Runs a few of the library's helpers once and prints each result: an MD5 digest as hex, two
 * string edits, a millisecond count in hours, a compress and decompress round trip, and the bounds
 * of the current month.
 */
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.dranetor.util.BitwiseOperations;
import com.dranetor.util.DateRangeIDs;
import com.dranetor.util.DateRangeImpl;
import com.dranetor.util.Digest;
import com.dranetor.util.StringUtil;
import com.dranetor.util.TimeUtil;
import com.dranetor.util.ZipUtil;

/**
 * Calls a few of the library's utilities and prints what they return.
 *
 * java -cp "target/classes:target/lib/*" examples/UtilExample.java
 */
public class UtilExample {
	public static void main(String[] args) throws Exception {
		System.out.println("MD5 of \"monitor\": " + BitwiseOperations.toString(Digest.digest("monitor")));
		System.out.println("replaceEx: " + StringUtil.replaceEx("it's", "'", "''"));
		System.out.println("optimize: [" + StringUtil.optimize("  a   b  ") + "]");
		System.out.println("90061000 ms in hours: " + TimeUtil.getTimeInHours(90061000L));

		// Repeated text, so the compressed length printed can be set against the input length; the
		// decompressed bytes are printed back as text.
		byte[] text = "the same words, the same words, the same words".getBytes();
		byte[] zipped = ZipUtil.compress(text);
		System.out.println("zip: " + zipped.length + " bytes, back: "
			+ new String(ZipUtil.decompress(zipped)));

		// getRange returns start and end in milliseconds, the end being the start of the next
		// period.
		long[] month = DateRangeImpl.getRange(DateRangeIDs.RANGE_CLASSID_MONTHLY,
			System.currentTimeMillis(), TimeZone.getTimeZone("UTC"), Locale.UK);
		System.out.println("this month (UTC): " + new Date(month[0])
			+ " to " + new Date(month[1]));
	}
}
