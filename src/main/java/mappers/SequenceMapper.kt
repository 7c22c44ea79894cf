package mappers

import actors.MessageActor

/** Kind 1: each value becomes a message of [actor]'s queue; the actor is told of it. */
class SequenceMapper(private val actor: MessageActor, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        actor.messages.trySend(value)
        return value
    }
}
