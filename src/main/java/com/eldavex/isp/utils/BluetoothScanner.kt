/*
 * Runs classic Bluetooth discovery and publishes the device list and a scanning flag as
 * StateFlows. startScan seeds the list with bonded devices, registers one broadcast receiver and
 * restarts discovery. The receiver then appends newly found devices, rewrites pair states on bond
 * changes, and toggles the scanning flag when discovery starts and finishes. pairDevice requests
 * bonding and marks the entry as pairing until a bond broadcast reports the outcome. stopScan
 * cancels discovery and unregisters the receiver, so startScan must run again before any further
 * broadcasts are seen.
 */
package com.eldavex.isp.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BluetoothScanner(private val context: Context) {

    companion object {
        private const val TAG = "BluetoothScanner"
    }

    /**
     * Prevents registering the receiver twice and unregistering one that was never registered;
     * only startScan sets it and only stopScan clears it.
     */
    private var receiverRegistered = false

    /**
     * The safe cast yields null if the service is not a BluetoothManager. A null adapter makes
     * startScan log and return, stopScan skip cancelling, and pairDevice return.
     */
    private val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    private val adapter = btManager?.adapter

    private val _devices = MutableStateFlow<List<ScannedBluetoothDevice>>(emptyList())
    val devices: StateFlow<List<ScannedBluetoothDevice>> = _devices.asStateFlow()

    private val _isScanning = MutableStateFlow(false)
    val isScanning: StateFlow<Boolean> = _isScanning.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    }
                    // Short.MIN_VALUE (-32768) is stored when the broadcast carries no signal
                    // strength.
                    val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                    if (device != null) {
                        addOrUpdateDevice(device, rssi.toInt())
                    }
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    }
                    // A missing state reads as BluetoothDevice.ERROR, which updatePairState maps
                    // to AVAILABLE.
                    val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                    if (device != null) {
                        updatePairState(device, bondState)
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    // The scanning flag follows these broadcasts; startScan never sets it
                    // directly.
                    _isScanning.value = true
                    Log.d(TAG, "Discovery started")
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    _isScanning.value = false
                    Log.d(TAG, "Discovery finished")
                }
            }
        }
    }

    fun startScan() {
        if (adapter == null) {
            Log.e(TAG, "Bluetooth not supported on this device")
            return
        }
        if (!adapter.isEnabled) {
            Log.e(TAG, "Bluetooth is disabled")
            return
        }

        // Add bonded devices initially
        val bonded = adapter.bondedDevices?.map {
            ScannedBluetoothDevice(
                name = it.name ?: "Unknown",
                address = it.address,
                pairState = PairState.PAIRED
            )
        } ?: emptyList()
        // Replaces the whole list, so devices found in an earlier scan are dropped until they are
        // rediscovered.
        _devices.value = bonded

        // Register receiver if not already
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }
            context.registerReceiver(receiver, filter)
            receiverRegistered = true
        }

        // Cancelling first makes an already running discovery start over instead of being left as
        // is.
        if (adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
        adapter.startDiscovery()
    }

    fun stopScan() {
        try {
            adapter?.cancelDiscovery()
            if (receiverRegistered) {
                context.unregisterReceiver(receiver)
                receiverRegistered = false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping scan: ${e.message}")
        }
        // Forced to false because, once the receiver is unregistered, no finished broadcast
        // arrives to clear it.
        _isScanning.value = false
    }

    fun pairDevice(address: String) {
        val device = adapter?.getRemoteDevice(address) ?: return
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            Log.d(TAG, "Initiating pairing with ${device.name}")
            device.createBond()
            // The entry shows PAIRING until a bond-state broadcast replaces it, which happens only
            // while the receiver is registered. If the address is not in the list, nothing
            // changes.
            updateDevicePairStateByAddress(address, PairState.PAIRING)
        }
    }

    private fun addOrUpdateDevice(device: BluetoothDevice, rssi: Int) {
        val name = device.name ?: "Unknown Device"
        val address = device.address
        val bondState = device.bondState
        // For example, BOND_BONDING maps to PAIRING, while BOND_NONE or any other value falls
        // through to AVAILABLE.
        val pairState = when (bondState) {
            BluetoothDevice.BOND_BONDED -> PairState.PAIRED
            BluetoothDevice.BOND_BONDING -> PairState.PAIRING
            else -> PairState.AVAILABLE
        }

        // Only unseen addresses are appended. A repeat sighting keeps the first recorded name,
        // signal strength and state, although bond broadcasts can still change the state later.
        val existing = _devices.value.find { it.address == address }
        if (existing == null) {
            _devices.value = _devices.value + ScannedBluetoothDevice(name, address, rssi, pairState)
        }
    }

    private fun updatePairState(device: BluetoothDevice, bondState: Int) {
        val pairState = when (bondState) {
            BluetoothDevice.BOND_BONDED -> PairState.PAIRED
            BluetoothDevice.BOND_BONDING -> PairState.PAIRING
            else -> PairState.AVAILABLE
        }
        updateDevicePairStateByAddress(device.address, pairState)
    }

    private fun updateDevicePairStateByAddress(address: String, state: PairState) {
        // Rebuilds the list using copies of the matching entries. An unknown address yields an
        // equal list, which StateFlow treats as no change.
        _devices.value = _devices.value.map {
            if (it.address == address) it.copy(pairState = state) else it
        }
    }
}
