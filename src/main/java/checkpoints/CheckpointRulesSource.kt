package checkpoints

import app.iam.sync.TopicStore

/**
 * Where checkpoint rules are read from.
 */
class CheckpointRulesSource(val store: TopicStore)
