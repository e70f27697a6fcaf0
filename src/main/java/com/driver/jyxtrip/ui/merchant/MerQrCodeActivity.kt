/*
 * Barcode scanning screen that inherits the journeyapps CaptureActivity without overrides.
 */
package com.driver.jyxtrip.ui.merchant

import com.journeyapps.barcodescanner.CaptureActivity

class MerQrCodeActivity : CaptureActivity()
