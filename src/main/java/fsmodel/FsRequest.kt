package fsmodel

import io.ionic.libs.ionfilesystemlib.model.IONFILEReadOptions

/** A whole-file read: the resolved path and how to read it. */
class FsRequest(val path: String, val options: IONFILEReadOptions)
