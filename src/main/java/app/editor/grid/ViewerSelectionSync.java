package app.editor.grid;

import app.editor.connection.Anchorable;
import app.editor.connection.BaseDotEditPart;
import app.editor.connection.ChildEditPart;
import app.editor.parts.AdapterRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class ViewerSelectionSync implements ISelectionChangedListener {
   // lista con los viewers para mantener la sincronizacion
   private List viewers = new ArrayList();
   private boolean updating = false;
   private static final String messageFormat;

   static {
      char[] chars = "".toCharArray();
      int index = 0;

      // descifrado xor con una clave que rota cada 7 caracteres
      while (index < chars.length) {
         int key;
         switch (index % 7) {
            case 0:
               key = 66;
               break;
            case 1:
               key = 69;
               break;
            case 2:
               key = 117;
               break;
            case 3:
               key = 126;
               break;
            case 4:
               key = 64;
               break;
            case 5:
               key = 112;
               break;
            default:
               key = 49;
               break;
         }

         chars[index] = (char)(chars[index] ^ (120 ^ key));
         ++index;
      }

      messageFormat = new String(chars).intern();
   }

   // agrega un viewer a la lista de sincronizacion
   public void addViewer(EditPartViewer viewer) {
      // escuchamos la seleccion del viewer
      viewer.addSelectionChangedListener(this);
      // lo agregamos a la lista
      viewers.add(viewer);
   }

   // remove un viewer de la lista de sincronizacion.
   public void removeViewer(EditPartViewer viewer) {
      // ya no queremos escuchar la seleccion del viewer
      viewer.removeSelectionChangedListener(this);
      viewers.remove(viewer);
   }

   // resuelve el editpart original desde el editpart adapter, en caso
   // el viewer fuese diferente
   protected EditPart resolvePart(EditPartViewer viewer, EditPart part) {
      if (viewer instanceof FilteredCanvasViewer) {
         // buscamos el adapter y nos traemos su editpart
         return AdapterRegistry.getInstance()
            .findAdapter(part)
            .map(adapter -> partOf(viewer, adapter))
            .orElse(null);
      } else if (viewer instanceof ZoomableViewer && part instanceof ChildEditPart) {
         // en este caso ya lo tenemos
         return partOf((ZoomableViewer)viewer, (ChildEditPart)part);
      } else {
         throw new IllegalArgumentException(String.format(messageFormat, String.valueOf(viewer), String.valueOf(part)));
      }
   }

   public void selectionChanged(SelectionChangedEvent event) {
      // durante el cambio de seleccion, no hacemos nada
      if (!updating) {
         // recibido la seleccion, procedemos a sincronizarla en los demas viewers
         syncSelection(
            (EditPartViewer)event.getSelectionProvider(),
            event.getSelection()
         );
      }

   }

   protected void syncSelection(EditPartViewer viewer, ISelection selection) {
      if (viewer.getContents() != null) {
         // solo se revela la seleccion si no abarca todos los hijos
         boolean revealLast = viewer.getContents()
               .getChildren()
               .size() != ((IStructuredSelection)selection).size();
         // indicador de seleccion en curso
         this.updating = true;

         try {
            for (int i = 0; i < this.viewers.size(); ++i) {
               if (this.viewers.get(i) != viewer) {
                  applySelection((EditPartViewer)this.viewers.get(i), selection, revealLast);
               }
            }
         } finally {
            // cambio listo, volvemos a escuchar la seleccion
            this.updating = false;
         }

      }
   }

   protected void applySelection(EditPartViewer viewer, ISelection selection, boolean flag) {
      ArrayList list = new ArrayList();
      Iterator iterator = ((IStructuredSelection)selection).iterator();

      while(iterator.hasNext()) {
         EditPart editpart = resolvePart(viewer, (EditPart)iterator.next());
         if (editpart != null && editpart.isSelectable()) {
            list.add(editpart);
         }
      }

      viewer.setSelection(new StructuredSelection(list));
      if (flag && list.size() > 0) {
         revealPart(
            viewer,
            (EditPart)list.get(list.size() - 1)
         );
      }

   }

   private EditPart partOf(EditPartViewer viewer, Anchorable adapter) {
      return adapter.getEditPart();
   }

   private EditPart partOf(ZoomableViewer viewer, ChildEditPart child) {
      return ((BaseDotEditPart)child).getPartModel();
   }

   private void revealPart(EditPartViewer viewer, EditPart editpart) {
      if (viewer instanceof ScrollingGraphicalViewer) {
         ((ScrollingGraphicalViewer)viewer).reveal(editpart);
         return;
      }

      viewer.reveal(editpart);
   }
}
