package purchases

typealias e2_2 = StoreProductType
