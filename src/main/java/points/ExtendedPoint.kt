package points

/** Reads and writes a picture's EXIF data, handed on to the Ionic camera library. */
class ExtendedPoint(val helper: io.ionic.libs.ioncameralib.helper.IONCAMRExifHelper = io.ionic.libs.ioncameralib.helper.IONCAMRExifHelper())
