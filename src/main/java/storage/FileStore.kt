package storage

/** The camera's files, as the image editor's launcher holds them. */
class FileStore : z4.FileHelper()
