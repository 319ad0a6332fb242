package dorlalia.com.twinkle.api

/** Where the photo in PhotoPickerManager came from (written from its callers). */
enum class ImageSource {
    ImageCapture,
    Facebook,
    Device
}
