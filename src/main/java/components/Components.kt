package components

/** What every paywall component's state shares. */
class ComponentBase(@JvmField val id: String)

/** A paywall component's state; each kind carries its [ComponentBase]. */
sealed class ComponentState

class TextComponentState(@JvmField val base: ComponentBase) : ComponentState()

class ImageComponentState(@JvmField val base: ComponentBase) : ComponentState()

class StackComponentState(@JvmField val base: ComponentBase) : ComponentState()

class ButtonComponentState(@JvmField val base: ComponentBase) : ComponentState()

class IconComponentState(@JvmField val base: ComponentBase) : ComponentState()

class TimelineComponentState(@JvmField val base: ComponentBase) : ComponentState()
