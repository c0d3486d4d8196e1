/*
 * Exercises the data layer directly: ISPRepositoryImpl built from NetworkModule's own providers
 * against a local CompanyServer, the two OkHttp interceptors on their own, and the save and clear
 * rules of AppPreferences. Each test starts from an emptied DataStore and stops its server
 * afterwards, so no stored URL, token or session carries over. The interceptor tests open no
 * connection: send ends the chain with a last interceptor that records the outgoing request and
 * answers a canned 200 itself.
 */
package com.eldavex.isp.data

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.local.dataStore
import com.eldavex.isp.data.remote.AuthInterceptor
import com.eldavex.isp.data.remote.DynamicBaseUrlInterceptor
import com.eldavex.isp.data.repository.ISPRepositoryImpl
import com.eldavex.isp.di.NetworkModule
import com.eldavex.isp.domain.model.Resource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.CompanyServer

@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    private val prefs = AppPreferences(ApplicationProvider.getApplicationContext())
    /**
     * Port 0 binds a free port; the repository learns it only through prefs.setBaseUrl.
     */
    private val server = CompanyServer().start()

    @Before
    fun clear() {
        // Empties the same DataStore that prefs reads, so a token or base URL saved by one test
        // cannot reach the next.
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().dataStore.edit { it.clear() } }
    }

    @After
    fun stop() = server.stop()

    /**
     * Wires the repository as NetworkModule does, with both interceptors reading prefs, so
     * whatever a test stores before calling is what the requests carry.
     */
    private fun repository() = ISPRepositoryImpl(
        NetworkModule.provideApiService(
            NetworkModule.provideRetrofit(
                NetworkModule.provideOkHttpClient(
                    NetworkModule.provideLoggingInterceptor(), DynamicBaseUrlInterceptor(prefs), AuthInterceptor(prefs)
                )
            )
        ),
        prefs
    )

    /** Sends one request through the interceptors and returns it as it would leave the app. */
    private fun send(vararg interceptors: Interceptor): Request {
        var seen: Request? = null
        // The recording interceptor goes last so it sees the request after every given interceptor
        // has changed it.
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }
            .addInterceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }.build()
        // With nothing stored, the base URL test expects this exact URL back unchanged.
        client.newCall(Request.Builder().url("http://localhost/app_api/ISPBills/androidAppInfo.php").build()).execute().close()
        // seen is set inside the chain before execute returns, so it is non-null here once the
        // call has run.
        return seen!!
    }

    @Test
    fun repositoryEmitsLoadingThenSuccessWithTheEmployeesData() = runBlocking {
        prefs.setBaseUrl(server.url)
        // toList gathers the whole flow; index 0 is Loading and index 1 the Success.
        val appInfo = repository().getAppInfo().toList()
        assertTrue(appInfo[0] is Resource.Loading)
        assertEquals("Green Link Net", (appInfo[1] as Resource.Success).data?.companyName)
        // Only the token is stored, as after app info; the server's device check needs it for the
        // dashboard call.
        prefs.saveAppInfo(null, null, null, null, null, bearerToken = appInfo[1].data?.deviceAuth?.bearerToken)
        prefs.saveLoginSession("101", "Rahim Uddin", "")
        val dashboard = repository().getDashboard().toList().last()
        assertEquals("1100.00", (dashboard as Resource.Success).data?.totalBalance)
        assertEquals("101", server.requests.last()["employeeID"])
    }

    @Test
    fun repositoryTurnsFailedCallsIntoErrors() = runBlocking {
        prefs.setBaseUrl(server.url)
        // No token yet: the server refuses the device.
        val refused = repository().getDashboard().toList().last()
        assertTrue(refused is Resource.Error && refused.message!!.contains("401"))
        // Once stopped, the port refuses connections, so this failure has no HTTP status; only a
        // non-empty message is required.
        server.stop()
        val unreachable = repository().getAppInfo().toList().last()
        assertTrue(unreachable is Resource.Error && !unreachable.message.isNullOrEmpty())
    }

    @Test
    fun authInterceptorKeepsOneDeviceIdAndSendsTheTokenOnlyWhenStored() = runBlocking {
        // The first request makes the interceptor create a device id and store it in prefs.
        val first = send(AuthInterceptor(prefs))
        val deviceId = first.header("Device-ID")!!
        assertEquals(deviceId, prefs.getDeviceId())
        assertNull(first.header("Authorization"))
        // The five nulls leave the company fields as they are; only the token is set.
        prefs.saveAppInfo(null, null, null, null, null, bearerToken = "tok")
        val second = send(AuthInterceptor(prefs))
        assertEquals(deviceId, second.header("Device-ID"))
        assertEquals("Bearer tok", second.header("Authorization"))
    }

    @Test
    fun dynamicBaseUrlTakesSchemeHostAndPortFromTheStoredUrl() = runBlocking {
        assertEquals("http://localhost/app_api/ISPBills/androidAppInfo.php", send(DynamicBaseUrlInterceptor(prefs)).url.toString())
        // From this URL only https, the host and 8443 are taken, so "/sub/" does not prefix the
        // API path.
        prefs.setBaseUrl("https://billing.example.net:8443/sub/")
        assertEquals(
            "https://billing.example.net:8443/app_api/ISPBills/androidAppInfo.php",
            send(DynamicBaseUrlInterceptor(prefs)).url.toString()
        )
    }

    @Test
    fun saveAppInfoKeepsOnNullAndBlanksOnEmpty() = runBlocking {
        prefs.saveAppInfo("Net", "logo.png", "Road 1", "0171", "Thanks")
        // null keeps "Net" and "Road 1", while the empty string replaces "logo.png" with "".
        prefs.saveAppInfo(null, "", null, null, null)
        assertEquals("Net", prefs.companyName.first())
        assertEquals("", prefs.companyLogo.first())
        assertEquals("Road 1", prefs.companyAddr.first())
    }

    @Test
    fun clearSessionKeepsServerCompanyAndPrinter() = runBlocking {
        prefs.setBaseUrl("http://127.0.0.1:1/")
        prefs.saveAppInfo("Net", null, null, null, null)
        prefs.savePrinterSettings("Network_POS", ip = "127.0.0.1")
        prefs.saveLoginSession("101", "Rahim", "")
        // Drops the login flag and employee id but keeps base URL, company name, printer type and
        // printer IP.
        prefs.clearSession()
        assertEquals(false, prefs.getIsLoggedIn())
        assertEquals("", prefs.getEmployeeId())
        assertEquals("http://127.0.0.1:1/", prefs.getBaseUrl())
        assertEquals("Net", prefs.companyName.first())
        assertEquals("Network_POS", prefs.getPrinterType())
        assertEquals("127.0.0.1", prefs.printerIp.first())
    }
}
