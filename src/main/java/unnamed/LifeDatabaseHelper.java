/*
 * Opens the app's life database, seeding it from the raw resource R.raw.life on first use. The
 * constructor points databasePath at the app's database directory. openDatabase then creates that
 * directory if needed, copies the resource there when the file is absent, and opens the file
 * directly into the database field. The SQLiteOpenHelper parent, built with the AddressModle and
 * ProductModel classes, manages its own connection under the same name, and close shuts both.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.AddressModle;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled life.db is copied into the context's database directory, where SQLiteOpenHelper
 * opens it.
 */
@SuppressLint("SdCardPath")
public class LifeDatabaseHelper extends ModelDatabaseHelper {
    private static final String tag = LifeDatabaseHelper.class.getSimpleName();

    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "life.db";

    private static final Class<?>[] MODEL_CLASSES = {AddressModle.class, ProductModel.class};
    /**
	 * 用来存放连接数据库设置的资源
	 */
	private SQLiteDatabase database = null;
	
	/**
	 * 数据库路径
	 */
	public static String databasePath = "/data/data/com.renlarel.ilife/databases/";
	
	private final Context appContext;

	

    public LifeDatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION, MODEL_CLASSES);
        appContext = context.getApplicationContext();
        // databasePath is static and reassigned here, replacing its hard-coded default before
        // openDatabase reads it.
        databasePath = appContext.getDatabasePath(DB_NAME).getParent() + "/";
		try {
			// An IOException from the copy is only printed, and database then stays null.
			openDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    
    
    private void openDatabase() throws IOException
	{
		//判断数据库对象
		if(database == null)
		{
			File path = new File(databasePath);
			//判断路径文件夹是否存在
			if (!path.exists()) {
				path.mkdirs();
			}
			
			File dbfile = new File(databasePath + DB_NAME);
			//判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
			if(!dbfile.exists())
			{
				//导入数据库文件
				copyDatabaseFromResources();
			}
				database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}
    
    private void copyDatabaseFromResources() throws IOException
	{
        int id = R.raw.life;
		InputStream inputstream = appContext.getResources().openRawResource(id);

		//用输出流来写入文件中
		String outfilestring = databasePath + DB_NAME;
		// copied becomes true only after the output stream has closed, so a failed read or write
		// deletes the partial file rather than leaving one that would later open as the database.
		boolean copied = false;
		try {
			OutputStream outputstream = new FileOutputStream(outfilestring);
			try {
				byte[] buff = new byte[1024];
				int length = 0;
				while ((length = inputstream.read(buff)) >0) {
					outputstream.write(buff, 0, length);
				}
				
				outputstream.flush();
			} finally {
				outputstream.close();
			}
			copied = true;
		} finally {
			if (!copied) {
				new File(outfilestring).delete();
			}
			inputstream.close();
		}
		
	}
    
    
    @Override
    public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

    
}
