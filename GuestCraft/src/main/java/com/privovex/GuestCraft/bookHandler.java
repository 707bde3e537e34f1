/*
 * Stores the guest book in the book config under keys pages.page1, pages.page2 and so on, and
 * rebuilds books from those keys. playerBookSave takes a held writable or written book, saves its
 * pages and removes it from the hand; bookEdit puts an editable copy into an empty hand; getBook
 * builds the written book handed to guests, with the stored title. Each bookHandler makes its own
 * ConfigManager.
 */
package com.privovex.GuestCraft;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.Plugin;

public class bookHandler {
	
	Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
	ConfigManager config = new ConfigManager();
	
    public void saveBook(ItemStack item) {
    	// Removing the whole section first means a shorter book leaves no stale pages: saving two
    	// pages after five drops page3 to page5.
    	config.getBookConfig().set("pages", null);
    	BookMeta bm = (BookMeta) item.getItemMeta();
    	int pages = bm.getPageCount();
    	// Book pages are 1-based, matching the key numbering.
    	for (int i=1; i<=pages; i++) {
    		config.getBookConfig().set("pages.page" + i, bm.getPage(i));
    	}
    	config.saveBookConfig();
    }
    
    public boolean playerBookSave(Player player) {
    	PlayerInventory pi = player.getInventory();
    	int heldSlot = pi.getHeldItemSlot();
    	ItemStack item = pi.getItem(heldSlot);
    	if (item == null) {
    		return false;
    	} 
    	int id = item.getTypeId();
    	if (id == Material.BOOK_AND_QUILL.getId() || id== Material.WRITTEN_BOOK.getId()) {
    		if (item.getTypeId() == Material.BOOK_AND_QUILL.getId()) {
    			item.setTypeId(Material.WRITTEN_BOOK.getId());
    		}
        	saveBook(item);
        	// The held slot is emptied after saving, so the book is used up.
        	pi.clear(heldSlot);
        	return true;
    	} else {
    		// Any other held item is rejected with a message and false.
    		player.sendMessage("Fehler");
    		return false;
    	}	
    }
    
    
  
    public boolean bookEdit(Player player) {
    	PlayerInventory pi = player.getInventory();
    	int heldSlot = pi.getHeldItemSlot();
    	// An occupied hand is refused so the book never overwrites an item.
    	if (pi.getItem(heldSlot) != null) {
    		return false;
    	} else {
    		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        	BookMeta bm = (BookMeta) book.getItemMeta();
        	int i=1;
        	// Reads consecutive keys until the first missing one, so a gap stops the read: page1,
        	// page2 and page4 yield two pages.
        	while (config.getBookConfig().isString("pages.page" + i)) {
        		// The blank page is added first so that index i exists for setPage.
        		bm.addPage("");
        		bm.setPage(i, config.getBookConfig().getString("pages.page" + i));
        		i++;
        	}
        	book.setItemMeta(bm);
        	// turn it into an editable book
        	book.setTypeId(Material.BOOK_AND_QUILL.getId());
        	pi.setItem(heldSlot, book);
        	return true;
    	}
    }
    
   
    	
    public ItemStack getBook() {
    	ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
    	BookMeta bm = (BookMeta) book.getItemMeta();
    	int i=1;
    	while (config.getBookConfig().isString("pages.page" + i)) {
    		bm.addPage("");
    		bm.setPage(i, config.getBookConfig().getString("pages.page" + i));
    		i++;
    	}
    	// The title comes from the book config's title key and is set only here, not in bookEdit.
    	bm.setTitle(config.getBookConfig().getString("title"));
    	book.setItemMeta(bm);
    	return book;
    }
}
