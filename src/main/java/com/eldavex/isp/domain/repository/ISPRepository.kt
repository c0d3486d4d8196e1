/*
 * Declares every server call the screens make. Each call returns a flow of Resource that wraps the
 * server's DTO unchanged, with no mapping to domain models.
 */
package com.eldavex.isp.domain.repository

import com.eldavex.isp.data.remote.dto.AppInfoDto
import com.eldavex.isp.data.remote.dto.BillHistoryDto
import com.eldavex.isp.data.remote.dto.CollectionReportDto
import com.eldavex.isp.data.remote.dto.DashboardDto
import com.eldavex.isp.data.remote.dto.DueInfoDto
import com.eldavex.isp.data.remote.dto.InsertPaymentDto
import com.eldavex.isp.data.remote.dto.LoginDto
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.data.remote.dto.SearchUserDto
import com.eldavex.isp.domain.model.Resource
import kotlinx.coroutines.flow.Flow

/**
 * Every call is made for the logged-in employee and emits Loading, then Success or Error.
 */
interface ISPRepository {
    fun getAppInfo(): Flow<Resource<AppInfoDto>>
    fun login(username: String, password: String): Flow<Resource<LoginDto>>
    fun getDashboard(): Flow<Resource<DashboardDto>>
    /**
     * The only call whose result is a bare list instead of a response object.
     */
    fun searchUser(query: String): Flow<Resource<List<SearchUserDto>>>
    fun getDueInfo(userId: String): Flow<Resource<DueInfoDto>>
    /**
     * All five values travel as text, and nothing at this level validates them.
     */
    fun insertPayment(
        userId: String, amount: String, type: String, tnxId: String, remarks: String
    ): Flow<Resource<InsertPaymentDto>>
    /**
     * payId comes from a payment record; ledger bills carry none, so they cannot be passed here.
     */
    fun getReceipt(payId: String): Flow<Resource<ReceiptDto>>
    fun getBillHistory(userId: String): Flow<Resource<BillHistoryDto>>
    /**
     * Both dates are text; the collection screen's date fields supply them as yyyy-MM-dd.
     */
    fun getCollectionReport(fromDate: String, toDate: String): Flow<Resource<CollectionReportDto>>
}
