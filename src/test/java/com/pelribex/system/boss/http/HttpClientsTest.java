/*
 * Exercises the app's HTTP clients against the stub server that TestSupport starts in-process. The
 * address service answers the report address, login answers the account's data or an error code,
 * the business survey sums one brand's stores, and a download reports progress until it finishes.
 * Every call is made blocking with toBlocking().single(), so each test reads its answer directly.
 * Login goes through the GlztClient singleton built on the stub's report address.
 */
package com.pelribex.system.boss.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.http.model.BaseUrl;
import com.pelribex.system.boss.http.model.BaseUrlRequest;
import com.pelribex.system.boss.http.model.BusinessStatistics;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.LoginRequest;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import server.StubServer;

/**
 * The app's HTTP clients against the stand-in server (stubs/server) started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {

    /**
     * Going through TestSupport starts the stub only once and points the address property at it
     * again before any client reads it.
     */
    private static StubServer server() {
        return TestSupport.server();
    }

    /**
     * Logs in the way the login screen does: the request carries an empty captcha and is sent as
     * JSON. The single Login answer is returned whatever its error code.
     */
    private static Login login(String account, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        request.setCaptcha("");
        return GlztClient.getInstance(server().getReportUrl()).getService()
                .login(GsonUtils.toJson(request)).toBlocking().single();
    }

    @Test
    public void addressServiceGivesTheReportAddressThatIsSaved() throws Exception {
        // Called first so that the address property points at the stub before
        // BaseUrlClient.INSTANCE fetches.
        server();
        Context context = RuntimeEnvironment.getApplication();
        BaseUrl baseUrl = BaseUrlClient.INSTANCE.getBaseUrlService()
                .fetchBaseUrl(GsonUtils.toJson(new BaseUrlRequest())).toBlocking().single();
        AccountUtil.saveGlztcUrl(context, baseUrl.getGlztcUrl());
        assertEquals(server().getReportUrl(), AccountUtil.getGlztcUrl(context));
    }

    @Test
    public void loginAnswersTheAccountOrItsErrorCode() throws Exception {
        Login login = login("boss", "123456");
        // 100 is what the stub answers for this account and password, and 101 (below) is what it
        // answers for a wrong password. The counts check that boss's data arrives intact: 4
        // merchants, one expired and one not.
        assertEquals(100, login.getErrorCode());
        assertEquals("U1001", login.getCode());
        assertEquals(4, login.getMerchants().size());
        assertEquals("B1", login.getMerchants().get(0).getBrandId());
        assertEquals("turnover", login.getFunctions().get(0).getId());
        assertEquals(1, login.getExpired().size());
        assertEquals(1, login.getNotExpired().size());

        assertEquals(101, login("manager", "wrong").getErrorCode());
    }

    @Test
    public void businessSurveyOfOneBrandSumsItsStores() throws Exception {
        Login login = login("boss", "123456");
        MainRequest request = new MainRequest();
        request.setAccount("boss");
        request.setGroupId(login.getGroupId());
        request.setBrandIds(new ArrayList<>(Arrays.asList("B1")));
        request.setAreaIds(new ArrayList<>(Arrays.asList("A1", "A2")));
        request.setMerchantIds(new ArrayList<>(Arrays.asList("S1", "S2", "S3", "S4")));
        request.setDateType(1);
        request.setDate(new DateTime().toString("yyyy-MM-dd"));
        BusinessStatistics statistics = GlztClient.getInstance(server().getReportUrl()).getService()
                .queryBusinessSurvey(GsonUtils.toJson(request), login.getCode()).toBlocking().single();

        // The expected turnover is computed separately from the stub's data file. Every store of
        // brand B1 is summed through the stub's own turnover function for today, so the check
        // follows whatever data the stub holds.
        long expected = 0;
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            JsonObject data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement store : data.getAsJsonArray("stores")) {
                if (store.getAsJsonObject().get("brand").getAsString().equals("B1")) {
                    expected += server().getReports().turnover(store.getAsJsonObject().get("id").getAsString(), LocalDate.now());
                }
            }
        }
        // A zero sum would let an empty answer pass, so the sum must be positive first.
        assertTrue(expected > 0);
        // The turnover arrives as a string and is compared as a double within 0.001.
        assertEquals(expected, Double.parseDouble(statistics.getBusinessStatisticsInfo().getTodayTurnover()), 0.001);
    }

    @Test
    public void downloadReportsProgressToDone() throws Exception {
        // Downloads the skin URL that login returns through ApiClient. Its listener receives
        // current, total and finished; only the finished flag is recorded.
        String skinUrl = login("boss", "123456").getSkin().getUrl();
        AtomicBoolean done = new AtomicBoolean();
        ResponseBody body = new ApiClient(server().getReportUrl(), (current, total, finished) -> {
            if (finished) {
                done.set(true);
            }
        }).getService().download(skinUrl).toBlocking().single();
        // The body is read as a zip to check its first entry, and the finished flag is checked
        // only after that read.
        try (ZipInputStream zip = new ZipInputStream(body.byteStream())) {
            assertEquals("icon_bg.png", zip.getNextEntry().getName());
        }
        assertTrue(done.get());
    }
}
