package purchases

typealias l2_2 = PurchasesError
