// Stand-in for the company's server (app_api/ISPBills/androidAppInfo.php), which can't be had.
// It serves the one form-POST endpoint on 127.0.0.1, picks the operation by the "type" field, and
// computes every answer from its seed data (seed.json beside this file) and what the app posts.
package stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class CompanyServer(port: Int = 0) {
    class Employee(val id: String, val username: String, var password: String, val name: String, val photo: String)
    class Customer(
        val id: String, val username: String, val name: String, val phone: String, val address: String,
        val `package`: String, val monthly_bill: Double, val expire_date: String
    )
    class Bill(val customer: String, val month: String, val amount: Double, val date: String)
    class Payment(
        val id: Int, val customer: String, val employee: String, val amount: Double, val type: String,
        val tnxid: String, val remarks: String, val date: String
    )
    class Seed(
        val company: Map<String, String>, val employees: List<Employee>, val customers: List<Customer>,
        val bills: List<Bill>, val payments: List<Payment>
    )

    private val gson = Gson()
    private val seed = gson.fromJson(
        CompanyServer::class.java.getResource("/seed.json")!!.readText(), Seed::class.java
    )
    val company = seed.company
    val employees = seed.employees
    val customers = seed.customers
    val bills = seed.bills
    val payments = seed.payments.toMutableList()

    /** Bearer token handed to each Device-ID that asked for app info. */
    val devices = mutableMapOf<String, String>()

    /** Every form the app posted, in order. */
    val requests = CopyOnWriteArrayList<Map<String, String>>()

    /** When set, answers the next request of that type with this JSON instead. */
    val overrides = mutableMapOf<String, String>()

    /** Holds the answer to the next request of that type until the latch is released, so that a later request overtakes it. */
    private val held = ConcurrentHashMap<String, CountDownLatch>()

    fun hold(type: String) = CountDownLatch(1).also { held[type] = it }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/app_api/ISPBills/androidAppInfo.php") { handle(it) }
        executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    fun due(customerId: String): Double =
        bills.filter { it.customer == customerId }.sumOf { it.amount } -
            payments.filter { it.customer == customerId }.sumOf { it.amount }

    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    private fun now(pattern: String) = SimpleDateFormat(pattern, Locale.US).format(Date())

    private fun handle(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").filter { it.contains("=") }
            .associate { pair -> pair.split("=", limit = 2).let { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8") } }
        val type = form["type"].orEmpty()
        val deviceId = exchange.requestHeaders.getFirst("Device-ID")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (code, body) = synchronized(this) {
            requests += form
            when {
                overrides.containsKey(type) -> 200 to overrides.remove(type)!!
                type == "appinfo" -> 200 to appInfo(deviceId)
                deviceId == null || devices[deviceId] == null || devices[deviceId] != token ->
                    401 to """{"status":401,"message":"Unauthorized device"}"""
                else -> 200 to answer(type, form)
            }
        }
        held.remove(type)?.await(20, TimeUnit.SECONDS)
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun appInfo(deviceId: String?): String {
        if (deviceId.isNullOrEmpty()) return """{"status":400,"message":"Device ID missing"}"""
        val token = devices.getOrPut(deviceId) { UUID.randomUUID().toString() }
        val json = gson.toJsonTree(company).asJsonObject
        json.addProperty("status", 200)
        json.addProperty("message", "OK")
        json.add("device_auth", gson.toJsonTree(mapOf("bearer_token" to token, "api_secret" to "secret-$deviceId")))
        return json.toString()
    }

    private fun answer(type: String, form: Map<String, String>): String {
        val employee = employees.find { it.id == form["employeeID"] }
        val customer = customers.find { it.id == form["userID"] }
        val result: Any = when (type) {
            "login" -> employees.find { it.username == form["username"] && it.password == form["password"] }
                ?.let { mapOf("status" to 200, "message" to "Login successful", "employeeID" to it.id, "employee_name" to it.name, "photo_user" to it.photo) }
                ?: mapOf("status" to 401, "message" to "Invalid username or password")
            "dashboard" -> dashboard(employee ?: return error("Unknown employee"))
            "searching_user" -> form["search_key"].orEmpty().lowercase().let { key ->
                customers.filter { c -> listOf(c.name, c.username, c.phone).any { it.lowercase().contains(key) } }
                    .map { mapOf("userID" to it.id, "label" to "${it.name} (${it.username})") }
            }
            "userdueinfo" -> customer?.let {
                mapOf(
                    "status" to 200, "name" to it.name, "user_name" to it.username, "user_status" to "Active",
                    "price" to money(it.monthly_bill), "due" to money(due(it.id)), "phone" to it.phone,
                    "address" to it.address, "expiration" to it.expire_date
                )
            } ?: mapOf("status" to 404, "message" to "Customer not found")
            "payment_insert" -> insertPayment(employee, customer, form)
            "moneyreceipt" -> receipt(payments.find { it.id.toString() == form["payID"] } ?: return error("Receipt not found"))
            "bill_history" -> customer?.let { c ->
                val entries = bills.filter { it.customer == c.id }.map {
                    mapOf("userID" to c.id, "username" to c.username, "pay_tk" to money(it.amount), "pay_type" to "Bill", "pay_date" to it.date, "remarks" to it.month)
                } + payments.filter { it.customer == c.id }.map { transaction(it) }
                mapOf("status" to 200, "history" to entries.sortedByDescending { it["pay_date"].toString() })
            } ?: mapOf("status" to 404, "message" to "Customer not found")
            "collection_report" -> {
                val from = form["f_date"].orEmpty()
                val to = form["t_date"].orEmpty()
                val rows = payments.filter { it.employee == employee?.id && it.date.take(10) in from..to }
                mapOf(
                    "status" to 200,
                    "collections" to rows.map {
                        mapOf("payID" to it.id.toString(), "username" to customerOf(it).username, "pay_tk" to money(it.amount), "pay_date" to it.date, "pay_type" to it.type)
                    },
                    "total_amount" to money(rows.sumOf { it.amount })
                )
            }
            "passwordchange" -> when {
                employee == null -> mapOf("status" to 404, "message" to "Unknown employee")
                employee.password != form["CurrentPassword"] -> mapOf("status" to 400, "message" to "Current password is incorrect")
                form["NewPassword"].isNullOrEmpty() || form["NewPassword"] != form["RetypePassword"] ->
                    mapOf("status" to 400, "message" to "New passwords do not match")
                else -> {
                    employee.password = form["NewPassword"]!!
                    mapOf("status" to 200, "message" to "Password changed successfully")
                }
            }
            else -> mapOf("status" to 400, "message" to "Unknown request type")
        }
        return gson.toJson(result)
    }

    private fun error(message: String) = gson.toJson(mapOf("status" to 404, "message" to message))

    private fun customerOf(payment: Payment) = customers.first { it.id == payment.customer }

    private fun transaction(p: Payment) = mapOf(
        "payID" to p.id.toString(), "userID" to p.customer, "username" to customerOf(p).username,
        "pay_tk" to money(p.amount), "tnxid" to p.tnxid, "pay_type" to p.type, "pay_date" to p.date, "remarks" to p.remarks
    )

    private fun dashboard(employee: Employee): Map<String, Any> {
        val mine = payments.filter { it.employee == employee.id }
        val today = now("yyyy-MM-dd")
        return mapOf(
            "status" to 200,
            "total_balance" to money(mine.sumOf { it.amount }),
            "today_received" to money(mine.filter { it.date.startsWith(today) }.sumOf { it.amount }),
            "monthly_received" to money(mine.filter { it.date.startsWith(today.take(7)) }.sumOf { it.amount }),
            "monthly_discount" to money(0.0),
            "last_transaction" to mine.sortedByDescending { it.date + "%08d".format(it.id) }.take(5).map { transaction(it) }
        )
    }

    private fun insertPayment(employee: Employee?, customer: Customer?, form: Map<String, String>): Map<String, Any> {
        val amount = form["payment_amount"]?.toDoubleOrNull()
        return when {
            employee == null || customer == null -> mapOf("status" to 404, "message" to "Customer not found")
            amount == null || amount <= 0 -> mapOf("status" to 400, "message" to "Invalid amount")
            else -> {
                val payment = Payment(
                    (payments.maxOfOrNull { it.id } ?: 0) + 1, customer.id, employee.id, amount,
                    form["payment_type"].orEmpty(), form["payment_tnxid"].orEmpty(), form["payment_remarks"].orEmpty(),
                    now("yyyy-MM-dd HH:mm:ss")
                )
                payments += payment
                mapOf("status" to 200, "message" to "Payment collected", "payID" to payment.id)
            }
        }
    }

    private fun receipt(p: Payment): Map<String, Any> {
        val c = customerOf(p)
        val collector = employees.find { it.id == p.employee }?.name.orEmpty()
        val dueAfter = bills.filter { it.customer == c.id }.sumOf { it.amount } -
            payments.filter { it.customer == c.id && it.id <= p.id }.sumOf { it.amount }
        val design = buildString {
            append("[C]<b><font size='big'>${company["company_name"]}</font></b>\n")
            append("[C]${company["address"]}\n[C]Phone: ${company["phone"]}\n[C]--------------------------------\n")
            append("[C]<b>MONEY RECEIPT</b>\n[L]Receipt No:[R]MR-${p.id}\n[L]Date:[R]${p.date}\n")
            append("[L]Customer:[R]${c.name}\n[L]Username:[R]${c.username}\n[C]--------------------------------\n")
            append("[L]Previous Due[R]${money(dueAfter + p.amount)}\n[L]<b>Paid</b>[R]<b>${money(p.amount)}</b>\n")
            append("[L]Current Due[R]${money(dueAfter)}\n[C]--------------------------------\n")
            append("[L]Collected By: $collector\n[C]${company["footer_text"]}\n")
        }
        return mapOf(
            "company_info" to company,
            "customer_info" to mapOf("userID" to c.id, "username" to c.username, "user_name" to c.name, "address" to c.address, "phone" to c.phone, "monthly_bill" to money(c.monthly_bill)),
            "payment_info" to mapOf("pay_date" to p.date, "pay_tk" to money(p.amount), "receipt_no" to "MR-${p.id}", "pay_type" to p.type, "remarks" to p.remarks, "collect_by" to collector),
            "receipt_number" to "MR-${p.id}", "total_paid" to money(p.amount), "previous_due" to money(dueAfter + p.amount),
            "total_due" to money(dueAfter), "receipt_design" to design
        )
    }
}
