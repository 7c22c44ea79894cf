package m3;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;

/** One download of the filesystem plugin: the plugin, the target directory and the page's call. */
public class FileDownload {
    public final FilesystemPlugin plugin;
    public final String directory;
    public final PluginCall call;

    public FileDownload(FilesystemPlugin plugin, String directory, PluginCall call) {
        this.plugin = plugin;
        this.directory = directory;
        this.call = call;
    }
}
