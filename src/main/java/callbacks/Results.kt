package callbacks

/** Where a purchase's outcome goes, as the purchase payload builder holds it. */
interface ResultHolder : plugin.ResultConsumer

/** Where an offering's data goes, as the placement lookup holds it. */
interface DataHolder : plugin.ResultConsumer

/** Kind 1: hands the data it gets to [holder]. */
class ResultCallback(private val holder: DataHolder, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) = holder.accept(data)
}
