/*
 * Declares the backend calls as form-encoded POSTs to one script, where the "type" field picks the
 * operation and each call has a default for it. Each suspend call is decoded into its DTO, or a
 * list of DTOs, by the converter the Retrofit instance is built with. Every call except
 * getPaymentMethods, getAppInfo and login also sends employeeID.
 */
package com.eldavex.isp.data.remote

import com.eldavex.isp.data.remote.dto.AppInfoDto
import com.eldavex.isp.data.remote.dto.BasicResponseDto
import com.eldavex.isp.data.remote.dto.BillHistoryDto
import com.eldavex.isp.data.remote.dto.CollectionReportDto
import com.eldavex.isp.data.remote.dto.DashboardDto
import com.eldavex.isp.data.remote.dto.DueInfoDto
import com.eldavex.isp.data.remote.dto.InsertPaymentDto
import com.eldavex.isp.data.remote.dto.LoginDto
import com.eldavex.isp.data.remote.dto.PaymentMethodDto
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.data.remote.dto.SearchTransactionDto
import com.eldavex.isp.data.remote.dto.SearchUserDto

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    /**
     * Its own type value, named like the payment_method key of its response, not login's.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getPaymentMethods(
        @Field("type") type: String = "payment_method",
        @Field("username") username: String = "app",
        @Field("password") password: String = "API_PASSWORD"
    ): PaymentMethodDto

    /**
     * Sends only the type field, with no credentials or employee ID.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getAppInfo(@Field("type") type: String = "appinfo"): AppInfoDto

    /**
     * Because type has a default but comes first, callers must pass username and password as named
     * arguments to skip it.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun login(
        @Field("type") type: String = "login",
        @Field("username") username: String,
        @Field("password") password: String
    ): LoginDto

    /**
     * Takes only employeeID besides type.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getDashboard(
        @Field("type") type: String = "dashboard",
        @Field("employeeID") employeeId: String
    ): DashboardDto

    /**
     * Sends both employeeID and userID with the request.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getDueInfo(
        @Field("type") type: String = "userdueinfo",
        @Field("employeeID") employeeId: String,
        @Field("userID") userId: String
    ): DueInfoDto

    /**
     * The amount goes out as a String, so the caller decides its number format, and the
     * transaction ID and remarks are required even when blank.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun insertPayment(
        @Field("type") type: String = "payment_insert",
        @Field("employeeID") employeeId: String,
        @Field("userID") userId: String,
        @Field("payment_amount") paymentAmount: String,
        @Field("payment_type") paymentType: String,
        @Field("payment_tnxid") paymentTnxId: String,
        @Field("payment_remarks") paymentRemarks: String
    ): InsertPaymentDto

    /**
     * The response is decoded as a top-level JSON array rather than a wrapper DTO, so an empty
     * array yields an empty list.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun searchUser(
        @Field("type") type: String = "searching_user",
        @Field("employeeID") employeeId: String,
        @Field("search_key") searchKey: String
    ): List<SearchUserDto>

    /**
     * The range goes in f_date and t_date, and the date format is passed through exactly as the
     * caller gives it.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getCollectionReport(
        @Field("type") type: String = "collection_report",
        @Field("employeeID") employeeId: String,
        @Field("f_date") fromDate: String,
        @Field("t_date") toDate: String
    ): CollectionReportDto

    /**
     * Also takes a date range, but under date_start and date_end, and the response is a top-level
     * array like searchUser's.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun searchTransactions(
        @Field("type") type: String = "cashtransaction",
        @Field("employeeID") employeeId: String,
        @Field("date_start") dateStart: String,
        @Field("date_end") dateEnd: String
    ): List<SearchTransactionDto>

    /**
     * Looks up a single receipt by payID together with employeeID.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getReceipt(
        @Field("type") type: String = "moneyreceipt",
        @Field("employeeID") employeeId: String,
        @Field("payID") payId: String
    ): ReceiptDto

    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun getBillHistory(
        @Field("type") type: String = "bill_history",
        @Field("employeeID") employeeId: String,
        @Field("userID") userId: String
    ): BillHistoryDto

    /**
     * All three password fields are sent as given, and nothing here checks that newPass matches
     * retypePass.
     */
    @FormUrlEncoded
    @POST("app_api/ISPBills/androidAppInfo.php")
    suspend fun changePassword(
        @Field("type") type: String = "passwordchange",
        @Field("employeeID") employeeId: String,
        @Field("CurrentPassword") currentPass: String,
        @Field("NewPassword") newPass: String,
        @Field("RetypePassword") retypePass: String
    ): BasicResponseDto
}
