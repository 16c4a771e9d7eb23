// Stand-in for the host's transferable holding one value per data flavor.
package oracle.bm.javatools.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.LinkedHashMap;
import java.util.Map;

public class HashTransferable implements Transferable {
    private final Map<DataFlavor, Object> _data = new LinkedHashMap<DataFlavor, Object>();

    public void addData(DataFlavor flavor, Object data) {
        _data.put(flavor, data);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return _data.keySet().toArray(new DataFlavor[0]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return _data.containsKey(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!_data.containsKey(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return _data.get(flavor);
    }
}
