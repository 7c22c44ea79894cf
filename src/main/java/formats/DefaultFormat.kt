package formats

typealias DefaultFormat = app.adapter.RoundedCornerTreatment
