package m3

/** The upload runtime: its clocks, the scheduler, the uploader and what schedules stored work. */
class UploadRuntime(
    val wallClock: clock.WallTimeClock,
    val uptimeClock: time.UptimeClock,
    val scheduler: r3.UploadScheduler,
    val uploader: transport.Uploader,
    val workInitializer: h2.MultiPurposeHelper,
)
