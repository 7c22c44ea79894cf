package converters

typealias StoreConverter = app.plugin.PluginUtils
