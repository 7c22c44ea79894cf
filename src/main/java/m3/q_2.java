package m3;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;

/** One download of the filesystem plugin: the plugin, the target directory and the page's call. */
public class q_2 {
    public final FilesystemPlugin b;
    public final String c;
    public final PluginCall d;

    public q_2(FilesystemPlugin plugin, String directory, PluginCall call) {
        this.b = plugin;
        this.c = directory;
        this.d = call;
    }
}
