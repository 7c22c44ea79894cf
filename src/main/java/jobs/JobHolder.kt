package jobs

/** The job that is running, if any; [lock] guards it. */
class JobHolder {
    @JvmField
    val lock = Any()

    @JvmField
    var job: kotlinx.coroutines.Job? = null
}
