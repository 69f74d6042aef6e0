package zalnevik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Saves and restores each registered object's context as one comma-separated line per object, in
 * registration order.
 */
public class ContextManager {
	
	private ArrayList<IContextable> listContextable;
	
	public ContextManager() {
		listContextable = new ArrayList<>();
	}
	
	public void addContextable(IContextable obj) {
		listContextable.add(obj);
	}
	
	public void saveContext(File contextFile) {
		if(contextFile.exists()) {
			contextFile.delete();
		}
		PrintWriter sortie = null;
		try {
			sortie = new PrintWriter(new FileWriter(contextFile));
		} catch (IOException e) {
			System.err.println("ERROR writing context file : " + e);
			return;
		}
		
		// Pour chaque objet ajouté du gestionnaire de context
		for(IContextable obj : listContextable) {
			Object[] context = obj.getContext();  // Récupère le context de cet objet
			for(int i = 0; i < context.length; i++) {
				// Each value is cast to String. Values a and b give the line "a,b" with no
				// trailing comma, and a value holding a comma splits into extra fields on load.
				sortie.write((String)context[i] + (i+1 < context.length ? "," : ""));
			}
			sortie.write("\n");
		}
		sortie.close();
	}
	

	/**
	 * Lines are read back in registration order, so objects must be added in the same order as
	 * when the file was saved.
	 */
	public void loadContext(File contextFile) {
		try (BufferedReader buffer = new BufferedReader(new FileReader(contextFile))) {
			
			// Pour chaque objet ajouté du gestionnaire de context
			for(IContextable obj : listContextable) {
				String ligne = buffer.readLine();
				// a file saved with fewer objects leaves the later ones as they are
				if (ligne == null) break;
				String context[] = ligne.split(",");
				obj.setContext(context);
			}
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
}
