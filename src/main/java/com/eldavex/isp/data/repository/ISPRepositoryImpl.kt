/*
 * Implements the repository by wrapping each ApiService call in one shared helper. The helper
 * reads the stored employee id from AppPreferences and turns the call into a flow that emits
 * Loading and then the result. Most methods pass that id on as employeeId; getAppInfo and login
 * ignore it, although the helper still reads it. Nothing is cached, and each collection of a
 * returned flow runs the request again.
 */
package com.eldavex.isp.data.repository

import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.remote.ApiService
import com.eldavex.isp.domain.model.Resource
import com.eldavex.isp.domain.repository.ISPRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ISPRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val prefs: AppPreferences
) : ISPRepository {

    /**
     * Runs one API call with the stored employee id; any failure becomes an Error with its message.
     */
    private fun <T> call(block: suspend (employeeId: String) -> T): Flow<Resource<T>> = flow {
        // Emitted before the id is read, so a screen can show progress at once.
        emit(Resource.Loading())
        val result = try {
            // The id is read inside the try, so a failing preferences read also ends as an Error
            // rather than an exception.
            Resource.Success(block(prefs.getEmployeeId()))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector stops the flow instead of turning the
            // cancellation into an emitted Error.
            throw e
        } catch (e: Exception) {
            // Only the message survives; the exception's type and stack are dropped, and a
            // message-less exception gives an Error with a null message.
            Resource.Error(e.message)
        }
        emit(result)
    }

    override fun getAppInfo() = call { api.getAppInfo() }

    override fun login(username: String, password: String) =
        call { api.login(username = username, password = password) }

    override fun getDashboard() = call { api.getDashboard(employeeId = it) }

    override fun searchUser(query: String) = call { api.searchUser(employeeId = it, searchKey = query) }

    override fun getDueInfo(userId: String) = call { api.getDueInfo(employeeId = it, userId = userId) }

    /**
     * All payment values go to the API as the text the screen supplies; nothing is parsed or
     * checked here.
     */
    override fun insertPayment(userId: String, amount: String, type: String, tnxId: String, remarks: String) =
        call {
            api.insertPayment(
                employeeId = it, userId = userId, paymentAmount = amount, paymentType = type,
                paymentTnxId = tnxId, paymentRemarks = remarks
            )
        }

    override fun getReceipt(payId: String) = call { api.getReceipt(employeeId = it, payId = payId) }

    override fun getBillHistory(userId: String) = call { api.getBillHistory(employeeId = it, userId = userId) }

    override fun getCollectionReport(fromDate: String, toDate: String) =
        call { api.getCollectionReport(employeeId = it, fromDate = fromDate, toDate = toDate) }
}
