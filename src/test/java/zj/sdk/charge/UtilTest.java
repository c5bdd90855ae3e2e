/*
 * Tests Util's asset reading, its SAX-based parsing of fee and config XML into FeeInterface and
 * ZJSDK statics, and its raw file and symbolic-link helpers. Each parse test resets or presets the
 * static it inspects first, because the parser changes shared state instead of returning a value.
 */
package zj.sdk.charge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zj.sdk.ZJSDK;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * Files made here are deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsAndParsesTheFeeFileFromAssets() {
		FeeInterface.chargeTable = null;
		Util.getfeeIdFromXml(context, Util.readFile(context, "dx_xfeeId.xml"));
		assertEquals(2, FeeInterface.chargeTable.size());
		assertEquals("5001001", FeeInterface.chargeTable.get("gold100").getCode());
		// A missing asset gives null, not an exception.
		assertNull(Util.readFile(context, "no_such_file.xml"));
	}

	@Test
	public void byteOrderMarkIsSkipped() {
		FeeInterface.chargeTable = null;
		Util.getfeeIdFromXml(context,
				"\uFEFF<xfeeId><id>1<name>a</name><feeCode>9</feeCode></id></xfeeId>");
		assertEquals("9", FeeInterface.chargeTable.get("a").getCode());
	}

	@Test
	public void operatorSwitchesTakeOnlyZeroOrOne() {
		// Preset values, so the test shows which ones the XML changes: "yes" leaves `useYD` true,
		// "0" clears `useDX`, and "1" sets `useLT`.
		ZJSDK.useYD = true;
		ZJSDK.useDX = true;
		ZJSDK.useLT = false;
		Util.getfeeIdFromXml(context, "<Inf><Operators_yd>yes</Operators_yd>"
				+ "<Operators_dx>0</Operators_dx><Operators_lt>1</Operators_lt></Inf>");
		assertTrue(ZJSDK.useYD);
		assertFalse(ZJSDK.useDX);
		assertTrue(ZJSDK.useLT);
	}

	@Test
	public void idWithoutLeadingTextLeavesThePreviousTable() {
		Hashtable<String, ChargeInfo> previous = new Hashtable<String, ChargeInfo>();
		FeeInterface.chargeTable = previous;
		Util.getfeeIdFromXml(context, "<xfeeId><id><name>a</name></id></xfeeId>");
		// With no text before `name`, the parser keeps the existing table object rather than
		// replacing it.
		assertSame(previous, FeeInterface.chargeTable);
	}

	@Test
	public void readsWholeFileAndTellsLinksApart() throws Exception {
		File file = folder.newFile("fee.bin");
		// The 0xef byte is above 0x7f, so an exact round trip shows the bytes are not altered.
		byte[] bytes = { 1, 2, 3, (byte) 0xef };
		Files.write(file.toPath(), bytes);
		assertArrayEquals(bytes, Util.readWholeFile(file.getPath()));
		assertFalse(Util.isSymblic(file));
		File link = new File(folder.getRoot(), "link.bin");
		Files.createSymbolicLink(link.toPath(), file.toPath());
		// A link to a regular file counts as symbolic, while the file itself does not.
		assertTrue(Util.isSymblic(link));
	}
}
