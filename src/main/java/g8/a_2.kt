package g8

typealias a_2 = util.SubscriberDimensions
