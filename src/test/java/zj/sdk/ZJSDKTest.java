/*
 * Checks that ZJSDK looks up the host app's resources by entry name after `initialize`, and how it
 * reports keys that do not exist.
 */
package zj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZJSDKTest {
	@Test
	public void findsTheGamesStringAndDrawableByName() {
		Context context = RuntimeEnvironment.getApplication();
		// Lookups depend on the context stored here, so it comes first.
		ZJSDK.initialize(context);
		assertEquals("zj.sdk test", ZJSDK.getString("zj_test_title"));
		int icon = ZJSDK.getImgId("zj_test_icon");
		assertNotEquals(0, icon);
		// A nonzero id alone could point anywhere, so the id is mapped back to its entry name.
		assertEquals("zj_test_icon", context.getResources().getResourceEntryName(icon));
	}

	@Test
	public void unknownKeys() {
		ZJSDK.initialize(RuntimeEnvironment.getApplication());
		// The two lookups differ on a missing key: an image gives 0, while a string throws
		// `NotFoundException`.
		assertEquals(0, ZJSDK.getImgId("no_such_image"));
		assertThrows(Resources.NotFoundException.class, () -> ZJSDK.getString("no_such_string"));
	}
}
