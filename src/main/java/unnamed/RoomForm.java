/*
 * Collects an occupant name and phone for each of a caller-chosen number of rooms, plus one set of
 * contact details, and reports them to a ScreenListener. show sizes the form from args and
 * prefills values from an earlier submission when given. The confirm handler validates the input
 * and sends either a notice or two string arrays. roomCount and occupantFields are shared between
 * show and the handler, so show must run before any command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class RoomForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command confirmCommand;

	/**
	 * Interleaved per room: index 2i holds the occupant name and 2i+1 the occupant phone.
	 */
	private TextField[] occupantFields;

	/**
	 * Four entries: contact name, contact phone, email and a free-text request.
	 */
	private TextField[] contactFields;

	private int roomCount;

	public RoomForm(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == confirmCommand) {
					// Later checks overwrite notice, so it reports the highest-numbered room with
					// an empty occupant name, else an empty contact name, else an empty contact
					// phone. Example: with rooms 1 and 3 unnamed and no contact phone, the notice
					// names room 3. Occupant phones, email and request may be empty.
					String notice = "";
					String[] occupants = new String[roomCount * 2];
					if (contactFields[1].getString().length() == 0) {
						notice = "\u8054\u7CFB\u4EBA\u7535\u8BDD\u4E0D\u80FD\u4E3A\u7A7A\uFF01";
					}
					if (contactFields[0].getString().length() == 0) {
						notice = "\u8054\u7CFB\u4EBA\u59D3\u540D\u4E0D\u80FD\u4E3A\u7A7A\uFF01";
					}
					for (int i = 0; i < roomCount; i += 1) {
						occupants[2 * i] = occupantFields[2 * i].getString();
						if (occupants[2 * i].length() == 0) {
							notice = "\u623F\u95F4" + (i + 1)
									+ "\u5165\u4F4F\u4EBA\u59D3\u540D\u4E0D\u80FD\u4E3A\u7A7A\uFF01";
						}
						occupants[2 * i + 1] = occupantFields[2 * i + 1].getString();
					}
					if (notice.length() > 0) {
						Object[] args2 = new Object[1];
						args2[0] = notice;
						listener.handleCommand(3005, args2);
						return;
					}
					// Success sends occupants (length 2 × roomCount, same layout as
					// occupantFields) and the four contact strings.
					String[] contacts = new String[4];
					contacts[0] = contactFields[0].getString();
					contacts[1] = contactFields[1].getString();
					contacts[2] = contactFields[2].getString();
					contacts[3] = contactFields[3].getString();

					Object[] args = new Object[2];
					args[0] = occupants;
					args[1] = contacts;

					listener.handleCommand(3063, args);

				}
			}
		});
		listener = null;

		roomCount = 0;
	}

	public void reset() {
		deleteAll();

		occupantFields = null;
		contactFields = null;

		removeCommand(backCommand);
		backCommand = null;
		removeCommand(confirmCommand);
		confirmCommand = null;
	}

	public void show(ScreenListener sl, Object[] args) {
		listener = sl;

		// args[0] is the room count as a decimal string; parseInt throws NumberFormatException
		// otherwise. Earlier occupants and contacts are used only when args has three or more
		// entries.
		roomCount = Integer.parseInt((String) args[0]);
		occupantFields = new TextField[2 * roomCount];
		String[] oldOccupants = null;
		String[] oldContacts = null;
		if (args.length >= 3) {
			oldOccupants = (String[]) args[1];
			oldContacts = (String[]) args[2];
		}
		for (int i = 0; i < roomCount; i += 1) {
			String defaultOccupant = null;
			if (oldOccupants != null) {
				// oldOccupants must hold at least 2 × roomCount entries; a null entry becomes an
				// empty field.
				defaultOccupant = oldOccupants[2 * i];
			}
			if (defaultOccupant == null) {
				defaultOccupant = "";
			}

			occupantFields[2 * i] = new TextField("\u623F\u95F4"
					+ Integer.toString(i + 1) + " \u5165\u4F4F\u4EBA*\uFF1A", defaultOccupant,
					64, 0);
			append(occupantFields[2 * i]);

			String defaultOccupantPhone = null;
			if (oldOccupants != null) {
				defaultOccupantPhone = oldOccupants[2 * i + 1];
			}
			if (defaultOccupantPhone == null) {
				defaultOccupantPhone = "";
			}

			occupantFields[2 * i + 1] = new TextField(
					"\u8054\u7CFB\u7535\u8BDD\uFF1A", defaultOccupantPhone, 64, TextField.PHONENUMBER);
			append(occupantFields[2 * i + 1]);
		}

		String defaultContact = "";
		String defaultContactPhone = "";
		String defaultContactEmail = "";
		String defaultRequest = "";
		// Previous contacts are restored only when exactly four are given; otherwise all four
		// start empty.
		if (oldContacts != null && oldContacts.length == 4) {
			defaultContact = oldContacts[0];
			defaultContactPhone = oldContacts[1];
			defaultContactEmail = oldContacts[2];
			defaultRequest = oldContacts[3];
		}
		contactFields = new TextField[4];
		contactFields[0] = null;
		contactFields[0] = new TextField("\u8054\u7CFB\u4EBA*", defaultContact, 64, 0);
		contactFields[1] = null;
		contactFields[1] = new TextField("\u7535\u8BDD*\uFF1A", defaultContactPhone, 64,
				TextField.PHONENUMBER);
		contactFields[2] = null;
		contactFields[2] = new TextField("email:", defaultContactEmail, 64, TextField.EMAILADDR);
		contactFields[3] = null;
		contactFields[3] = new TextField("\u7279\u6B8A\u8981\u6C42", defaultRequest, 128, 0);

		append(contactFields[0]);
		append(contactFields[1]);
		append(contactFields[2]);
		append(contactFields[3]);

		backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
		confirmCommand = new Command("\u786E\u8BA4", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(confirmCommand);
	}
}
