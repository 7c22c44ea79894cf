package config

/** The camera's image settings, as the image editor's launcher holds them. */
class Settings : n6.ImageHelper()
