package q9

typealias c_2 = io.ionic.libs.ioncameralib.model.IONCAMRError
typealias e_2 = io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
