// Stand-in for ZXing's Result and BarcodeFormat (com.google.zxing:core), the types of the CodeScanner
// stand-in's callback and formats; ZXing is not on the class path. A Result carries the decoded text
// only; BarcodeFormat lists only QR_CODE, the one format the app reads.
package com.google.zxing

class Result(val text: String)

enum class BarcodeFormat { QR_CODE }
