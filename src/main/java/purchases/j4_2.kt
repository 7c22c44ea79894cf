package purchases

typealias j4_2 = models.ReplacementMode
