package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J46 The cookie shop page opens from the Me tab and its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieShopActivityTest {

    @Test
    public void theShopPageClosesByItsBackButton() throws Exception {
        CookieShopActivity shop = Robolectric.buildActivity(CookieShopActivity.class).setup().get();

        shop.findViewById(R.id.funcBack).performClick();

        assertTrue(shop.isFinishing());
    }
}
