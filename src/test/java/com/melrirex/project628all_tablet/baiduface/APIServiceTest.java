package com.melrirex.project628all_tablet.baiduface;

import com.melrirex.project628all_tablet.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melrirex.project628all_tablet.baiduface.exception.FaceError;
import com.melrirex.project628all_tablet.baiduface.model.AccessToken;
import com.melrirex.project628all_tablet.baiduface.utils.OnResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;


/** The face service token the app asks for at start, from the address in Config.tokenUrl. */
@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {

    @Test
    public void tokenPerClientAndErrorWithoutSecret() throws Exception {
        AppRunner.startStandIns();
        assertEquals(token("ak1", "sk1"), token("ak1", "sk1"));
        assertNotEquals(token("ak1", "sk1"), token("ak2", "sk2"));
        assertTrue(token("ak1", "").startsWith("error"));
    }

    private static String token(String ak, String sk) throws Exception {
        CompletableFuture<String> out = new CompletableFuture<>();
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                out.complete(result.getAccessToken());
            }

            @Override
            public void onError(FaceError error) {
                out.complete("error " + error.getMessage());
            }
        }, RuntimeEnvironment.getApplication(), ak, sk);
        return out.get(10, TimeUnit.SECONDS);
    }
}
