package androidx.activity

typealias n0_2 = SystemBarStyle
