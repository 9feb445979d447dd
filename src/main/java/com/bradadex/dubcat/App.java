package com.bradadex.dubcat;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.MySQL;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class App extends JavaPlugin implements Listener{
	Logger log;
	
	/**
	 * These static lists are scratch buffers shared by every call. Each write must clear them
	 * afterwards, or the next player's data is appended to the previous one.
	 */
	public static List<String> itemlist = new ArrayList<String>();
	public static List<String> armorlist = new ArrayList<String>();
	public MySQL mysql;
	
	public void onEnable(){
		log = getLogger(); //ziska logger pluginu
		getServer().getPluginManager().registerEvents(this, this); //zaregistruje listenery
		getLogger().info("Enabled."); //kont zprava
		
		// copyDefaults writes any default keys missing from the config file before the values are
		// read in mysqlConnection.
		getConfig().options().copyDefaults(true); //vytvori config
		saveConfig(); //ulozi do configu
		
		mysqlConnection(); //pripoji se do sql
		
		try {
			createTable(); //vytvori tabulku pokud neexistuje
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		//mcstats
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
	}
	

	public void onDisable(){
	    getLogger().info("Disabled.");
	    itemlist.clear();
	    armorlist.clear();
	    mysql.close();
	}
	

	public void mysqlConnection(){
        // These config keys must be set for the connection to open. A failure only logs the
        // message and disables the plugin.
        mysql = new MySQL(Logger.getLogger("Minecraft"), "[WebInventory] ",
        		getConfig().getString("host"),
        		getConfig().getInt("port"),
        		getConfig().getString("database"),
        		getConfig().getString("username"),
        		getConfig().getString("pass"));
        try {
            mysql.open();
        } catch(Exception e) {
            getLogger().info(e.getMessage());
            getPluginLoader().disablePlugin(this);
        }
    }
	
public void createTable() throws SQLException{
		
		//query na vytvoreni tabulky
		
		//sloupce: id | player_uuid | player_name | inventory | armor | hp | last_seen |
		
		//inventory se da do sloupce inventory jako plaintext, stejne tak armorlist se ulozi jako plaintext, data z itemlistu se upravi podle formátu a do sql se uloží potom
		mysql.query("CREATE TABLE IF NOT EXISTS `playerinv`"
						+" (`id` int(10) NOT NULL AUTO_INCREMENT,"
						+"`player_uuid` varchar(50) COLLATE utf8_czech_ci NOT NULL,"
						+"`player_name` varchar(50) COLLATE utf8_czech_ci NOT NULL,"
						+"`inventory` varchar(16000) COLLATE utf8_czech_ci NOT NULL,"
						+"`armor` varchar(5000) COLLATE utf8_czech_ci NOT NULL,"
						+"`hp` varchar(50) COLLATE utf8_czech_ci NOT NULL,"
						+"`last_seen` varchar(30) COLLATE utf8_czech_ci NOT NULL,"
						+"PRIMARY KEY (`id`)"
						+");");
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) throws Exception{ //kdyz se hrac odpoji
		Player player = event.getPlayer();
		
		UUID playerid = player.getUniqueId(); //id hrace 
		
		String playername = player.getName();
		
		PlayerInventory inv = player.getInventory(); //hracuv inventar
		
		//brneni
		ItemStack helm = inv.getHelmet();
		ItemStack chest = inv.getChestplate();
		ItemStack pants = inv.getLeggings();
		ItemStack boots = inv.getBoots();
		
		// The iterator walks every inventory slot. Empty slots yield null, and the catch below
		// skips them.
		ListIterator<ItemStack> iter = inv.iterator(); //zacne iterovat ve slotu
		
		int curhp = (int) player.getHealth(); //aktuální HP
		int maxhp = (int) player.getMaxHealth();
		int feed = player.getFoodLevel();
		int level = player.getLevel();
		
		// The health values are cast to int, so the fractions are dropped, e.g. 18.5 of 20 health,
		// food 17, level 5 gives "18:20:17:5".
		String hp = curhp+":"+maxhp+":"+feed+":"+level; // zpracuje health, maxhealth, jidlo a level do string formatu 2:20:20:5
		
		while (iter.hasNext()){ //while ve slotech
			
			 ItemStack item = iter.next(); //item ve slotu
			 
			 try{
			 
			 int id = item.getTypeId(); //id itemu
			 int data = item.getDurability(); //data itemu (suroviny grass,sand, podobne)
			 int amount = item.getAmount(); //mnozstvi
			 String name; //nazev itemu
			 
			 // getDisplayName is null when the item has no custom name. The material enum name is
			 // then used with underscores turned into spaces, e.g. DIAMOND_SWORD becomes "DIAMOND
			 // SWORD".
			 if(item.getItemMeta().getDisplayName() == null){ //null test pokud item v sobe nema custom name, no tak ho vezme jako server
				 name = item.getType().toString();
				 name = name.replace("_", " ");
			 }
			 else{
				 name = item.getItemMeta().getDisplayName();
			 }
			 
			 if(item.getEnchantments().size() > 0){ //test enchantu
				 Map<Enchantment, Integer> enchant = item.getEnchantments(); //mapa enchantu
				 
				 List<String> lore = item.getItemMeta().getLore(); //ziska lore
				 
				 // The lore prints through List.toString, giving "[line1, line2]" or "null" when
				 // there is no lore. The enchantments print through Map.toString. Example:
				 // "276-0@DIAMOND SWORD@null@1@{...=5};".
				 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+"@"+enchant+";"; //formát: id-data@nazev@lore@mnozstvi@enchantdata;
				 
				 itemlist.add(invdata); //pridat do itemlistu
			 }
			 else{ //item bez enchantu
				 
				 List<String> lore = item.getItemMeta().getLore(); //ziska lore

				 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+";"; //formát: id-data@nazev@lore@mnozstvi;
				 
				 itemlist.add(invdata); //pridat do itemlistu
			 }
			 
			 
			 } catch (NullPointerException e){ // prazdny slot nebo item bez meta se preskoci
				 
			 }
		}
		
		// This is seconds since the epoch, stored as text because last_seen is a varchar column.
		long time = System.currentTimeMillis()/1000; //převede aktualni cas na unix time
		
		// Rows are matched by player name, not UUID, so the UUID column is refreshed on every
		// update for that name.
		try {
		PreparedStatement select = mysql.getConnection().prepareStatement("SELECT * FROM `playerinv` WHERE player_name=?");
		select.setString(1, playername);
		ResultSet query = select.executeQuery(); //udela vysledek querym kde je jmeno hrace
		
		if (query.next()){ //pokud hrac existuje v databázi

			PreparedStatement update = mysql.getConnection().prepareStatement("UPDATE `playerinv` SET inventory = ?, last_seen = ?, player_uuid = ?, hp = ? WHERE player_name=?");
			// List.toString wraps the entries as "[a;, b;]". An empty inventory is stored as "[]".
			update.setString(1, itemlist.toString());
			update.setString(2, String.valueOf(time));
			update.setString(3, playerid.toString());
			update.setString(4, hp);
			update.setString(5, playername);
			update.executeUpdate(); //updatnout inventar a čas
			update.close();
			
			query.close(); //zavre query
			itemlist.clear(); //a udela clear itemlistu aby neprilepoval k tomu ktere hrac vyhazoval nepotrebne věci z inventáře
		}
		else{ //pokud hrac neexistuje
			
			PreparedStatement insert = mysql.getConnection().prepareStatement("INSERT INTO `playerinv` (`id`, `player_uuid`, `player_name`, `inventory`, `armor`, `hp`, `last_seen`) "
						+"VALUES (NULL, ?, ?, ?, 'none;,', ?, ?)");
			insert.setString(1, playerid.toString());
			insert.setString(2, playername);
			insert.setString(3, itemlist.toString());
			insert.setString(4, hp);
			insert.setString(5, String.valueOf(time));
			insert.executeUpdate(); //vytvori noveho
			insert.close();
			
			query.close();
			// This clears the list after the insert for the same reason as the update branch.
			itemlist.clear();
		}
		select.close();
		} finally {
			itemlist.clear(); // also when a query throws, so the next player's row holds only their own items
		}
		
		// This must run after the insert or update above, because getarmor only issues an UPDATE
		// matched by player_name, so the row has to exist already for the armor to be stored.
		getarmor(helm, chest, pants, boots, playername, playerid); //zavola a prekopiruje content armorlistu do databaze
	}
	
	
	/**
	 * This appends exactly four entries in the fixed order helmet, chestplate, leggings, boots. An
	 * empty slot becomes "none;", so the stored value always has four items, e.g. "[none;,
	 * 311-0@DIAMOND CHESTPLATE@null@1;, none;, none;]".
	 */
	public void getarmor(ItemStack helmet, ItemStack chestplate, ItemStack kalhoty, ItemStack boty, String playername, UUID playerid) throws SQLException{
		
		
		//helma
	if (helmet != null){
	int id = helmet.getTypeId(); //id itemu
    int data = helmet.getDurability(); //data itemu (suroviny grass,sand, podobne)
    int amount = helmet.getAmount(); //mnozstvi
    String name; //nazev itemu
    
    if(helmet.getItemMeta().getDisplayName() == null){ //null test pokud item v sobe nema custom name, no tak ho vezme jako server
   	 name = helmet.getType().toString();
   	 name = name.replace("_", " ");
    }
    else{
   	 name = helmet.getItemMeta().getDisplayName();
    }
    
    if(helmet.getEnchantments().size() > 0){ //test enchantu
		 Map<Enchantment, Integer> enchant = helmet.getEnchantments(); //mapa enchantu
		 
		 List<String> lore = helmet.getItemMeta().getLore(); //ziska lore
		 
		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+"@"+enchant+";"; //formát: id-data@nazev@lore@mnozstvi@enchantdata;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	 else{ //item bez enchantu

		 List<String> lore = helmet.getItemMeta().getLore(); //ziska lore

		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+";"; //formát: id-data@nazev@lore@mnozstvi;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	 
	}
	else{
		
		String invdata = "none;";
		armorlist.add(invdata);
	}
	 
	//nove kolo
	if (chestplate != null){
	int id = chestplate.getTypeId(); //id itemu
    int data = chestplate.getDurability(); //data itemu (suroviny grass,sand, podobne)
    int amount = chestplate.getAmount(); //mnozstvi
    String name; //nazev itemu
    
    if(chestplate.getItemMeta().getDisplayName() == null){ //null test pokud item v sobe nema custom name, no tak ho vezme jako server
   	 name = chestplate.getType().toString();
   	 name = name.replace("_", " ");
    }
    else{
   	 name = chestplate.getItemMeta().getDisplayName();
    }
    
    if(chestplate.getEnchantments().size() > 0){ //test enchantu
		 Map<Enchantment, Integer> enchant = chestplate.getEnchantments(); //mapa enchantu
		 
		 List<String> lore = chestplate.getItemMeta().getLore(); //ziska lore
		 
		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+"@"+enchant+";"; //formát: id-data@nazev@lore@mnozstvi@enchantdata;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	 else{ //item bez enchantu

		 List<String> lore = chestplate.getItemMeta().getLore(); //ziska lore

		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+";"; //formát: id-data@nazev@lore@mnozstvi;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	}
	 
	 else{
		 String invdata = "none;";
			armorlist.add(invdata);
	 }
	
	//nove kolo3
	if (kalhoty != null){
	int id = kalhoty.getTypeId(); //id itemu
    int data = kalhoty.getDurability(); //data itemu (suroviny grass,sand, podobne)
    int amount = kalhoty.getAmount(); //mnozstvi
    String name; //nazev itemu
    
    if(kalhoty.getItemMeta().getDisplayName() == null){ //null test pokud item v sobe nema custom name, no tak ho vezme jako server
   	 name = kalhoty.getType().toString();
   	 name = name.replace("_", " ");
    }
    else{
   	 name = kalhoty.getItemMeta().getDisplayName();
    }
    
    if(kalhoty.getEnchantments().size() > 0){ //test enchantu
		 Map<Enchantment, Integer> enchant = kalhoty.getEnchantments(); //mapa enchantu
		 
		 List<String> lore = kalhoty.getItemMeta().getLore(); //ziska lore
		 
		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+"@"+enchant+";"; //formát: id-data@nazev@lore@mnozstvi@enchantdata;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	 else{ //item bez enchantu

		 List<String> lore = kalhoty.getItemMeta().getLore(); //ziska lore

		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+";"; //formát: id-data@nazev@lore@mnozstvi;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	}
	else{
		
		String invdata = "none;";
		armorlist.add(invdata);
	}
	
	//posledni kolo pro boty
	if (boty != null){
	
	int id = boty.getTypeId(); //id itemu
    int data = boty.getDurability(); //data itemu (suroviny grass,sand, podobne)
    int amount = boty.getAmount(); //mnozstvi
    String name; //nazev itemu
    
    if(boty.getItemMeta().getDisplayName() == null){ //null test pokud item v sobe nema custom name, no tak ho vezme jako server
   	 name = boty.getType().toString();
   	 name = name.replace("_", " ");
    }
    else{
   	 name = boty.getItemMeta().getDisplayName();
    }
    
    if(boty.getEnchantments().size() > 0){ //test enchantu
		 Map<Enchantment, Integer> enchant = boty.getEnchantments(); //mapa enchantu
		 
		 List<String> lore = boty.getItemMeta().getLore(); //ziska lore
		 
		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+"@"+enchant+";"; //formát: id-data@nazev@lore@mnozstvi@enchantdata;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	 else{ //item bez enchantu

		 List<String> lore = boty.getItemMeta().getLore(); //ziska lore

		 String invdata = id+"-"+data+"@"+name+"@"+lore+"@"+amount+";"; //formát: id-data@nazev@lore@mnozstvi;
		 
		 armorlist.add(invdata); //pridat do armorlistu
	 }
	}
	else{
		
		String invdata = "none;";
		armorlist.add(invdata);
	}
		
		try {
		PreparedStatement update = mysql.getConnection().prepareStatement("UPDATE `playerinv` SET  armor =  ? WHERE player_name = ?");
		update.setString(1, armorlist.toString());
		update.setString(2, playername);
		update.executeUpdate();
		update.close();
		} finally {
		// This empties the armor buffer so the next quit starts from four fresh entries.
		armorlist.clear();
		}

	}
	
	
}
